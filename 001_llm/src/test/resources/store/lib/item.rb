class Item
  attr_accessor "price"

  def initialize(price)
    @price = price
  end
end

class Store
end
