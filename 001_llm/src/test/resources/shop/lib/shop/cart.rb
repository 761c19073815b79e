# A cart of priced items.
class Cart
  TAX = 0.2

  def initialize(items = [])
    @items = items
  end

  def add(item, count = 1)
    count.times { @items << item }
    self
  end

  def subtotal
    @items.sum(&:price)
  end

  def total(discount = 0)
    amount = subtotal - discount

  end

  def empty?
    @items.empty?
  end
end
