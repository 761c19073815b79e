require_relative "item"

# A shop that sells items.
class Shop < Store
  include Comparable
  attr_reader :owner
  @@count = 0

  def initialize(owner, items = [])
    @owner = owner
    @items = items
  end

  # Total price of the items.
  def total(discount: 0)
    sum = 0
    @items.each do |item|
      sum += item.price
    end
    sum - discount
  end

  def label
    "shop"
  end

  def self.open(name)
    new(name)
  end
end
